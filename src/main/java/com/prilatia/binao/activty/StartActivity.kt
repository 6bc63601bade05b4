/*
 * Moves on to LauncherActivity, either at once when showAgreementIfNeeded returns false or after
 * the user agrees in its dialog; disagreeing just closes this screen.
 */
package com.prilatia.binao.activty

import com.prilatia.binao.R
import com.prilatia.binao.base.BaseActivity
import com.prilatia.binao.view.AgreementChecker
import org.jetbrains.anko.startActivity

class StartActivity : BaseActivity() {
	override fun getLayoutRes(): Int = R.layout.activity_start
	override fun initData() {
		if (!AgreementChecker.showAgreementIfNeeded(this, object : AgreementChecker.AgreementCallback {
				override fun onAgree() {
					startActivity<LauncherActivity>()
					finish()
				}
				override fun onDisagree() {
					finish()
				}
			})) {
			startActivity<LauncherActivity>()
			finish()
		}
	}
}
