/*
 * Hosts a payment demo screen that drives the PayManage singleton. onCreate initializes PayManage
 * with this activity and a listener that only logs the numeric result codes, then wires three
 * buttons to this activity's onClick. Clicks pick an order, exit or more call by view id. Pause
 * and resume are passed on to PayManage, but destroy is not.
 */
package com.zalbenia.mobiledemo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.egame.terminal.paysdk.EgameExitListener;

import com.forgame.BearRacing.cg.R;

/**
 * 支付的主界面
 */
public class MainActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PayManage.getInstance().init(MainActivity.this,
                new ResultListener() {
                    @Override
                    public void result(int msg) {
                        // Only 0, 1 and 2 have their own branches; any other code, for example 3
                        // or -1, is logged as a repeat charge.
                        if (msg == 0) {// 成功
                            Log.i("feng", "成功 成功11");
                        } else if (msg == 1) {// 失败
                            Log.i("feng", "失败 失败:");
                        } else if (msg == 2) {// 取消
                            Log.i("feng", "取消  取消");
                        } else {
                            Log.i("feng", "重复充值");
                        }
                    }
                });
        // The click listeners are attached after init, so init always comes before any button call
        // from this screen.
        Button btnOne = findViewById(R.id.btn_one);
        btnOne.setOnClickListener(this);
        Button btnMore = findViewById(R.id.btn_more);
        btnMore.setOnClickListener(this);
        Button btnRend = findViewById(R.id.btn_rend);
        btnRend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id that matches no case goes to default and does nothing.
        switch (v.getId()) {
            case R.id.btn_one:
                //单条计费
                PayManage.getInstance().order(15);
                break;
            case R.id.btn_more:
                //计费退出页面
                PayManage.getInstance().exit(this, new EgameExitListener() {

                    @Override
                    public void exit() {
                    }

                    @Override
                    public void cancel() {
                    }
                });

                break;
            case R.id.btn_rend:
                PayManage.getInstance().more(this);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause and resume is passed to PayManage after the superclass call.
        PayManage.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayManage.getInstance().onResume(this);
    }

    @Override
    protected void onDestroy() {
       super.onDestroy();
    }


}
