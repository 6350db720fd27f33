/*
 * Callback that receives the loaded canvas categories.
 */
package yw.wemet.ngageapp.doodleplus;

import java.util.ArrayList;

public interface CanvasHelper {

    void onLoadCanvasResponse(ArrayList<CanvasInfo> canvasInfo);
}
