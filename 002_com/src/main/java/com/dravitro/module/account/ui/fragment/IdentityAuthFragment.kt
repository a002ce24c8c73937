/*
 * Shows the identity page through its ARouter path; onCreateView only inflates the layout without
 * attaching it, leaves that to the FragmentManager, and the fragment keeps no state.
 */
package com.dravitro.module.account.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravitro.module.account.databinding.FragmentIdentityAuthBinding

/**
 * 身份认证
 */
@Route(path = "/account/fragment/identity/identityAuth")
class IdentityAuthFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentIdentityAuthBinding.inflate(inflater, container, false).root
    }
}
