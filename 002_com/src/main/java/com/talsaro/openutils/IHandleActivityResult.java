package com.talsaro.openutils;

import android.content.Intent;

/** Takes an activity result meant for it; true when it handled the result. */
public interface IHandleActivityResult {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
