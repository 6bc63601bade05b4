/*
 * Avatar grid adapter: the same image cells as BizhiAdapter, with its default layout.
 */
package com.prilatia.binao.adapter

class TouxiangAdapter : BizhiAdapter()
