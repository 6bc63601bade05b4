// Stand-in for LitePal's LitePalSupport (LitePal is not served by the registries here):
// the base of the entities that org.litepal.LitePal stores, one table per class.
package org.litepal.crud

/**
 * Empty here, while LitePal's LitePalSupport has save, delete and the saved row's id.
 */
abstract class LitePalSupport
