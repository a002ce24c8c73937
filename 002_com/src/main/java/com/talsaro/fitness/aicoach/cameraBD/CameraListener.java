package com.talsaro.fitness.aicoach.cameraBD;

/** How opening (or switching) the camera went. */
public interface CameraListener {
    void onOpenSuccess();

    void onOpenFail();
}
