/*
 * Steps playback on a timer: each run sends the handler one step message and reposts itself after
 * 200 ms.
 */
package valberia.map;

import android.os.Message;

class PlaybackTask implements Runnable {
    final TyphoonMapController controller;

    PlaybackTask(TyphoonMapController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        //每隔200毫秒循环执行run方法，直到倒数第二个点
        if(this.controller.currentIndex < this.controller.pointCount - 2){
            // With 5 points, the runs see currentIndex 0, 1, 2 and 3, and only the run at 3 stops
            // reposting, which gives four steps.
            this.controller.handler.postDelayed(this, 200);
        }

        Message msg = new Message();
        msg.what = 1;
        controller.handler.sendMessage(msg);
    }
}
