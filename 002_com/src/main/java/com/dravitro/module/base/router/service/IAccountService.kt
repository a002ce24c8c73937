/*
 * Declares an ARouter IProvider type for account services that adds no methods of its own.
 */
package com.dravitro.module.base.router.service

import com.alibaba.android.arouter.facade.template.IProvider

interface IAccountService : IProvider {
}
