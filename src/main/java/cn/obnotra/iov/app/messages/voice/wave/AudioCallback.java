/*
 * Callback contract for a voice waveform display: it receives volume with raw bytes or spectrum
 * samples, initial amplitude and phase scale, and wave start, loading and completion signals.
 */
package cn.obnotra.iov.app.messages.voice.wave;

public interface AudioCallback {

    // 获取音频振幅
    void onVolume(int volume,byte[] bytes);

    // 获取音频频谱数据
    void onVolume(short[] shorts);

    // 初始化振幅
    void setInitAmplitude(float amplitude);

    // 初始化相位比例
    void setInitPhaseScale(float phase);

    // 震动开始
    void startWave();

    // 新的数据到来
    void startLoading();

    // 数据最后一波
    void completeWave();
}
