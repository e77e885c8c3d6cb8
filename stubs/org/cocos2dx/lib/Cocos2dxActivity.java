package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for cocos2d-x's Cocos2dxActivity, the game engine, which is not here: an Activity whose
 * content is the empty frame the game would draw in.
 */
public class Cocos2dxActivity extends Activity {
    private boolean enableVirtualButton = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    public void setEnableVirtualButton(boolean value) {
        enableVirtualButton = value;
    }
}
