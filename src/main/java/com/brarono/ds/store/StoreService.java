/*
 * Runs in the background, polling the server for new orders every delayTime milliseconds and
 * announcing each order aloud. onCreate sets up the text-to-speech engine first, then starts the
 * poll. getNewOrder sends one request built from the current user's merid and re-sends it after
 * each completion through repeatWhen and after each error through retryWhen, both gated by doPoll.
 * Each order received posts an OrderList event on EventBus and, when the stored user has voiceOn
 * set to 1, speaks the amount. onDestroy clears doPoll and releases the player, the synthesizer
 * and any pending handler messages.
 */
package com.brarono.ds.store;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.brarono.ds.store.bean.NewOrder;
import com.brarono.ds.store.bean.OrderList;
import com.brarono.ds.store.bean.SignInfo;
import com.brarono.ds.store.util.MyLogUtil;
import com.brarono.ds.store.util.Util;
import com.brarono.ds.store.util.api.ApiAdapter;
import com.brarono.ds.store.util.api.ApiManager;
import com.brarono.ds.store.util.bdtts.UiMessageListener;
import com.brarono.ds.store.util.bean.ObjModeBean;
import com.brarono.ds.store.util.bean.Request;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 后台服务
 */

public class StoreService extends Service {
    private static final String TAG = "StoreService";
    public static final String ACTION = "com.brarono.ds.store.StoreService";
    private Handler handler;
    private MediaPlayer mediaPlayer;
    /**
     * Read on every poll cycle. onCreate sets it before the first request and onDestroy clears it.
     * Clearing it ends the loop at the next completion or error, not in the middle of a request.
     */
    private boolean doPoll = false;
    private int orderCount = 0;
    /**
     * The same gap applies after a success and after a failure, so failures do not back off.
     */
    private int delayTime = 5000;// 5秒轮询一次
    /**
     * Only the observable is kept. No Disposable is stored, so stopping the loop depends on doPoll
     * alone.
     */
    private Observable<ObjModeBean<NewOrder>> call;
    /**
     * 初始化需要填入的APP_ID，API_KEY，SECRET_KEY
     */
    private final String appId = "YOUR_APP_ID";
    private final String appKey = "YOUR_API_KEY";
    private final String secretKey = "YOUR_SECRET_KEY";
    /**
     * The same mode is used for both initTts and auth.
     */
    private TtsMode ttsMode = TtsMode.ONLINE;
    private SpeechSynthesizer mSpeechSynthesizer;

    /**
     * Order matters here. The handler must exist before the listener that wraps it, and the
     * context and listener are set before credentials and params, with initTts and then auth last.
     * Each step's result code is only logged, so the service keeps running even if setup fails.
     */
    public void initBdTTs() {
        handler = new ServiceHandler(this);
        // 设置调试日志是否输出在logcat上
        LoggerProxy.printable(false);
        SpeechSynthesizerListener listener = new UiMessageListener(handler);
        // 1.获取实例
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(this);
        mSpeechSynthesizer.setSpeechSynthesizerListener(listener);
        // 2. 设置 appId, appKey.secretKey
        int result = mSpeechSynthesizer.setAppId(appId);
        checkResult(result, "setAppId");
        result = mSpeechSynthesizer.setApiKey(appKey, secretKey);
        checkResult(result, "setApiKey");
        // 3. 设置在线发音人
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        // 设置合成的音量
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);

        // 4. 初始化,语音合成对象初始化
        mSpeechSynthesizer.setAudioStreamType(AudioManager.STREAM_RING);
        result = mSpeechSynthesizer.initTts(ttsMode);
        checkResult(result, "initTts");
        // 5. 验证授权
        checkAuth();
    }

    /**
     * A result of 0 counts as success. Any other value is logged together with the step name, and
     * no exception is thrown.
     */
    private void checkResult(int result, String method) {
        if (result != 0) {
            MyLogUtil.e("error code :" + result + " method:" + method + ", 错误码文档:http://yuyin.baidu.com/docs/tts/122 ");
        }
    }

    /**
     * Returns true only when auth succeeds. initBdTTs ignores the return value, so a failed auth
     * is only logged.
     */
    private boolean checkAuth() {
        AuthInfo authInfo = mSpeechSynthesizer.auth(ttsMode);
        boolean value = false;
        if (!authInfo.isSuccess()) {

            String errorMsg = authInfo.getTtsError().getDetailMessage();
            MyLogUtil.e("【error】鉴权失败 errorMsg=" + errorMsg);
        } else {
            value = true;
            MyLogUtil.e("验证通过，离线正式授权文件存在。");
        }
        return value;
    }

    /**
     * The null check covers calls that arrive after onDestroy has released and cleared the
     * synthesizer.
     */
    private void speak(String msg) {
        if (mSpeechSynthesizer == null) {
            MyLogUtil.e("[ERROR], 初始化失败");
        } else {
            int result = mSpeechSynthesizer.speak(msg);
            checkResult(result, "speak");
        }
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns null, so this service can only be used by starting it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The synthesizer is set up before polling so the first order can be spoken. doPoll is set
        // before getNewOrder because the repeat and retry handlers read it.
        initBdTTs();
        doPoll = true;
        getNewOrder();
        MyLogUtil.e(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyLogUtil.e(TAG, "onStartCommand");
        // Each start command only logs. Polling starts once in onCreate, so repeated starts do not
        // add more poll loops.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        MyLogUtil.e(TAG, "onDestroy");
        // Cleared first so the poll loop stops at its next cycle. A request already in flight can
        // still reach onNext, where speak finds a null synthesizer and logs the problem.
        doPoll = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stop();
            mSpeechSynthesizer.release();
            mSpeechSynthesizer = null;
        }
        if (handler != null) {
            // A null token removes every pending callback and message.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public void getNewOrder() {
        // Without a stored user no polling happens at all. The merid is read once, and every
        // repeat reuses the same request, so a change of user is not seen until the service is
        // created again.
        SignInfo info = Util.getCurrentUser();
        if (info != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("merid", info.getMerid());
            Request request = new Request<Map<String, String>>(StoreService.this, "6A9E0B6E07863E13B54E56794DB2C3F", map);
            call = ApiAdapter.create(ApiManager.class).getNewOrder(request);
            // Each completion makes the flatMap return a single item delayed by delayTime, which
            // resubscribes and re-sends the request. Once doPoll is false it returns an error
            // instead. That error reaches retryWhen, which passes it on because doPoll is false,
            // so onError logs it and the loop ends.
            call.repeatWhen(new Function<Observable<Object>, ObservableSource<?>>() {
                @Override
                public ObservableSource<?> apply(Observable<Object> objectObservable) throws Exception {

                    return objectObservable.flatMap(new Function<Object, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(Object complete) throws Exception {


                            if (!doPoll) {
                                return Observable.error(new Throwable("轮询结束"));
                            }

                            // 只有onComplete才会触发重试
                            return Observable.just(1).delay(delayTime, TimeUnit.MILLISECONDS);
                        }
                    });
                }
            }).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                @Override
                public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {

                    // While doPoll is true, every error is swallowed. For example, a failure at 0
                    // ms triggers a new request at about 5000 ms.
                    return throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(Throwable throwable) throws Exception {

                            if (!doPoll) {
                                return Observable.error(throwable);
                            }

                            // 网络或服务器出错时同样隔5秒再轮询
                            return Observable.just(1).delay(delayTime, TimeUnit.MILLISECONDS);
                        }
                    });
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ObjModeBean<NewOrder>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ObjModeBean<NewOrder> result) {
                    // A result with null data means no new order this cycle, so nothing is posted
                    // or spoken.
                    if (result != null && result.getData() != null) {
                        NewOrder newOrder = result.getData();
                        Log.d(TAG, "onNext " + orderCount + "  " + newOrder.getOrder_no());
                        orderCount++;
                        EventBus.getDefault().post(new OrderList());
                        // The user is re-read for every order, so changing the voice setting takes
                        // effect without restarting the service. The amount is appended to the
                        // spoken text as-is.
                        SignInfo info = Util.getCurrentUser();
                        if (info != null) {
                            if (info.getVoiceOn() == 1) {
                                speak("收款到帐" + newOrder.getAmount() + "元");
                            }
                        }

                    }

                }

                @Override
                public void onError(Throwable e) {
                    // Reached only once doPoll is false, since retryWhen swallows every error
                    // while polling. After this the subscription is finished.
                    Log.d(TAG, e.toString());
                }

                @Override
                public void onComplete() {


                }
            });
        }
    }

    /**
     * Creates the player from R.raw.order on the first call. Later calls replay the sound only
     * when it is not already playing. The stop then prepare sequence returns the player to the
     * prepared state, so start always plays from the beginning.
     */
    private void playNewOrder() {
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.stop();

                try {
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                mediaPlayer.start();
            }

        } else {
            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.order);

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
            mediaPlayer.stop();
            try {
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.start();
        }
    }

    /**
     * Holds the service only weakly and logs a message's obj only while the service is still
     * reachable.
     */
    private class ServiceHandler extends Handler {
        private WeakReference<StoreService> storeService;

        public ServiceHandler(StoreService storeService) {
            this.storeService = new WeakReference<>(storeService);
        }


        @Override
        public void handleMessage(Message msg) {
            if (storeService.get() != null) {
                super.handleMessage(msg);

                if (msg.obj != null) {
                    MyLogUtil.e(msg.obj.toString());
                }
            }
        }
    }
}
