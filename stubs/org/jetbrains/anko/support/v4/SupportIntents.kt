// Stand-in for Anko's Fragment.startActivity (Anko is not served by the registries here): starts T with the pairs as extras.
package org.jetbrains.anko.support.v4

import android.app.Activity
import androidx.fragment.app.Fragment
import org.jetbrains.anko.createIntent

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(createIntent(requireContext(), T::class.java, params))
