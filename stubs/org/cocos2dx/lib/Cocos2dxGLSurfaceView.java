// Stand-in for the Cocos engine's GL view (org.cocos2dx.lib.Cocos2dxGLSurfaceView): a plain
// GLSurfaceView with no renderer set, so no GL thread starts.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
