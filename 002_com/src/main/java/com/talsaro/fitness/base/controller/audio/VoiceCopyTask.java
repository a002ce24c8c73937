/*
 * Copies the bundled voice assets into BatchVoicePlayer's voice folder. Only when the copy reports
 * true does it record the voice_player_init flag, so that IVoicePlayer.prepareVoiceData stops
 * starting new copies.
 */
package com.talsaro.fitness.base.controller.audio;

import android.content.res.AssetManager;

import com.litesuits.android.async.SimpleTask;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.FileEx;

final class VoiceCopyTask extends SimpleTask {
    @Override
    protected Object doInBackground() {
        return copyAssets();
    }

    @Override
    protected void onPostExecute(Object o) {
        onCopied((Boolean) o);
    }

    protected Boolean copyAssets() {
        AssetManager manager = ShadowApp.context().getAssets();
        return FileEx.copyAssetsToDir(manager,
                "voice", BatchVoicePlayer.voiceFolder().getAbsolutePath(), true);
    }

    /**
     * A null or false result leaves the flag unset, so the copy is attempted again on the next
     * prepareVoiceData call.
     */
    protected void onCopied(Boolean result) {
        super.onPostExecute(result);
        if (Boolean.TRUE.equals(result)) {
            ShadowApp.preferences().edit().putBoolean("voice_player_init", true).commit();
        }
    }
}
