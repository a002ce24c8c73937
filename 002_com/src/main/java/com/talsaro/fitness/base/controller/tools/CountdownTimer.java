/*
 * Counts down from a total number of seconds and passes each new remaining whole-second value to
 * the subclass through onCountdown. A repeating one-second YDTimer calls onTimeCall, which reads
 * remainSec. Calls to start, pause, start again and stop or reset share the start time, the pause
 * moment and the summed pause length, so time spent paused is left out of the elapsed time.
 */
package com.talsaro.fitness.base.controller.tools;

import com.talsaro.common.ui.YDTimer;

/**
 * Countdown in seconds
 * 
 */
public abstract class CountdownTimer {
	private long count;
    long lastRemainSec = 0;

	private long beingTimeMillis, pauseTimeMillis, pauseDuration=0;
    private boolean inPause = false;
	
	private YDTimer timer=new YDTimer(1000,true){

		@Override
		protected void onFire() {
			onTimeCall();
		}};

	public CountdownTimer() {
	}
	
	/**
	 * While paused, the clock is frozen at the pause moment. Example: count 60, started at 0 ms,
	 * 5000 ms paused, now 20000 ms gives 60 - (20000 - 0 - 5000) / 1000 = 45. Integer division
	 * drops partial seconds, and nothing clamps the result at zero.
	 */
	public long remainSec(){
		if(inPause)
			return count  - ((pauseTimeMillis - beingTimeMillis -pauseDuration)/1000);
		else
			return count  - (System.currentTimeMillis()-beingTimeMillis -pauseDuration)/1000;
	}
	
	protected abstract void onCountdown(long sec);

	final void onTimeCall(){
        if(!inPause){
            long sec = remainSec();
            if(sec!=lastRemainSec){
                lastRemainSec = sec;
                onCountdown(sec);
            }
        }
	}

	public long getTotalSec()
	{
		return count;
	}
	public void reset(long sec) {
		count = sec;	
        lastRemainSec = 0;
        stop();
	}

	public void pause() {

        inPause =true;
        pauseTimeMillis = System.currentTimeMillis();

	}

	public void start() {

        // A resume adds the length of the pause and keeps the original start time. stop clears
        // inPause, so a start after stop or reset begins a fresh count.
        if(inPause){
            pauseDuration +=(System.currentTimeMillis() - pauseTimeMillis);
            pauseTimeMillis =0;
        }else{
            beingTimeMillis = System.currentTimeMillis();
            pauseTimeMillis =0;
        }

        inPause=false;
		timer.start();
	}

	public void stop() {
		pauseDuration=0;
		inPause = false;
		timer.cancel();
	}
	
	
}
