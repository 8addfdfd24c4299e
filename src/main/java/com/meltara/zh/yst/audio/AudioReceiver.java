/*
 * Turns the service's notification and player broadcasts into PlayerBinder calls and Handler
 * message codes, keeping its own play state to decide what a tap on the play/pause button means.
 * The binder and handler are fixed at construction, and with no binder every intent is ignored. A
 * failed call resets the state to 0 and sends an error code to the handler.
 */
package com.meltara.zh.yst.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;

public class AudioReceiver extends BroadcastReceiver {

    /**
     * Captured at construction; later changes to the service's playerBinder field are not seen.
     */
    private AudioPlayService.PlayerBinder playerBinder;
    private Handler handler;
    //播放状态 0：初始化 1：播放 2：暂停
    private int playState = 0;

    public AudioReceiver(AudioPlayService.PlayerBinder playerBinder, Handler handler) {
        this.playerBinder = playerBinder;
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent == null){
            return ;
        }

        if(playerBinder == null){
            return;
        }

        String action = intent.getAction();

        //播放
        if ("audio_play".equals(action)){

            try {
                // On failure 1007 is sent and the state returns to 0.
                playerBinder.resume();
                playState = 1;
                handler.sendMessage(createMessage(1003));
            } catch (Exception e) {
                //继续播放时出错，切回初始状态
                handler.sendMessage(createMessage(1007));
                playState = 0;
                e.printStackTrace();
            }
        }

        //暂停
        if ("audio_pause".equals(action)){
            try {
                playerBinder.pause();
                playState = 2;
                handler.sendMessage(createMessage(1002));
            } catch (Exception e) {
                playState = 0;
                handler.sendMessage(createMessage(1008));
                e.printStackTrace();
            }
        }

        //播放出错，切回初始状态
        if ("audio_error".equals(action)){
            playState = 0;//播放器初始化状态
            handler.sendMessage(createMessage(1006));
        }

        //切回pause状态
        if ("audio_stop".equals(action)){
            // The stop button marks the state as paused and sends 1004, which makes the service's
            // handler stop the service.
            playState = 2;
            handler.sendMessage(createMessage(1004));
        }

        //播放完毕
        if ("audio_complete".equals(action)){
            ZLog.D("audiotest","~~~~~fa");
            handler.sendMessage(createMessage(1005));
        }

        //播放暂停状态切换
        if ("audio_change_state".equals(action)){
            try {
                if (playState == 1){//播放状态，点击按钮切换为暂停
                    playState = 2;
                    playerBinder.pause();

                    handler.sendMessage(createMessage(1002));

                }else if(playState == 2) { //暂停状态，点击按钮切换为播放
                    playState = 1;
                    ZLog.D("audiotest","laile recevicr");
                    playerBinder.resume();
                    handler.sendMessage(createMessage(1003));
                }else if (playState == 0){
                    playState = 1;

                    playerBinder.resume();//先按照url重连
                    handler.sendMessage(createMessage(1003));
				}
            } catch (Exception e) {
                //切换失败时切回初始状态
                handler.sendMessage(createMessage(1006));
                playState = 0;
                e.printStackTrace();
            }
        }
    }

    private Message createMessage(int what) {
        Message message = Message.obtain();
        message.what = what;
        return message;
    }
}
