/*
 * Receives the picked image file or an error string resource id.
 */
package com.talsaro.fitness.base.ui.tools;

import java.io.File;

public interface OnPickImageListener {
    public void onPickImage(File file);

    public void onPickImageError(int stringId);
}
