package com.talsaro.fitness.testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dravitro.module.account.model.LoginModel;
import com.dravitro.module.account.user.UserInfoService;
import com.talsaro.fitness.base.controller.AppInstance;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

/**
 * Signs a seeded user in as the school sign-in page does (against the backend stand-in, see Backend): the
 * framework's sign-in, then the school account's info pulled and stored.
 */
public final class SignIn {
    private SignIn() {
    }

    /**
     * The framework's account lives in a static for the whole test run (one process on a device): a test that
     * starts as a visitor signs the previous test's user out first.
     */
    public static void visitor() {
        AppInstance.account().logout();
    }

    public static void school(String account, String password) throws InterruptedException {
        AtomicReference<Boolean> done = new AtomicReference<>();
        new LoginModel().schoolLogin(account, password, (ok, msg) -> {
            assertTrue(msg, ok);
            new UserInfoService().pullUserDetailInfo(() -> {
                done.set(true);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        assertNotNull(Backend.await(done::get));
    }
}
