/*
 * An ordered string map of iFlytek speech parameters, filled by chainable builder methods that
 * each return this. Several builders first put params with a null value, and the recognizer
 * builders start from a shared base of result format, language, timeouts and encoding before
 * adding engine and mode keys. ENGINE_TYPE is static, so any cloud builder sets it to cloud for
 * every instance and for every other reader of the field.
 */
package cn.obnotra.iov.app.messages.voice.msc.util;

import java.util.LinkedHashMap;

public class Parameter extends LinkedHashMap<String, String> {
    public static String ENGINE_TYPE = "local";
    public static String RESULT_TYPE = "json";

    public Parameter() {
        super();
    }

    private void buildBaseSpeechParameter() {
        // 清空参数
        this.put("params", null);
        // 设置返回结果格式
        this.put("result_type", RESULT_TYPE);
        // 语言
        this.put("language", "zh_cn");
        // 设置结果级别
        this.put("asr_ptt", "0");
        // 设置开始录音后没有说话的超时的时间
        this.put("timeout", "5000");
        // 点开始后多少毫秒没有说话保持录音输入，这里是5000毫秒
        this.put("vad_bos", "5000");
        // 说话停顿后自动停止录音判定毫秒数
        this.put("vad_eos", "1500");
        // 语音录制字符编码
        this.put("text_encoding", "utf-8");
    }

    /**
     * 简单的语义理解参数
     */
    public Parameter buildCloudUnderstanderParameter() {
        // Unlike the recognizer builders, this one adds no base speech keys, only the engine and
        // the result type.
        ENGINE_TYPE = "cloud";
        // 选择引擎
        this.put("engine_type", ENGINE_TYPE);
        // 设置返回结果格式
        this.put("result_type", RESULT_TYPE);
        return this;
    }

    /**
     * 云端简单语义识别
     */
    public Parameter buildCloudRecognizerParameter(boolean isSemantic) {
        buildBaseSpeechParameter();
        ENGINE_TYPE = "cloud";
        // 选择引擎
        this.put("engine_type", ENGINE_TYPE);
        if (isSemantic) {
            // 开始语义理解
            this.put("asr_sch", "1");
            this.put("nlp_version", "2.0");
        }
        return this;
    }


    public Parameter buildCloudRecognizerAudioParameter(boolean isSemantic) {
        buildBaseSpeechParameter();
        ENGINE_TYPE = "cloud";
        // 选择引擎
        this.put("engine_type", ENGINE_TYPE);
        // Same keys as the semantic recognizer set, plus audio_source set to -1.
        this.put("audio_source", "-1");
        if (isSemantic) {
            // 开始语义理解
            this.put("asr_sch", "1");
            this.put("nlp_version", "2.0");
        }
        return this;
    }

    /**
     * Binds a cloud grammar by its ID under the asr subject instead of adding semantic keys.
     */
    public Parameter buildCloudRecognizerParameter(String gmId) {
        buildBaseSpeechParameter();
        ENGINE_TYPE = "cloud";
        // 选择引擎
        this.put("engine_type", ENGINE_TYPE);
        // asr
        this.put("subject", "asr");
        // gmId
        this.put("cloud_grammar", gmId);
        return this;
    }

    public Parameter buildCloudGrammarParameter() {
        // 清空参数
        this.put("params", null);
        ENGINE_TYPE = "cloud";
        // 引擎类型
        this.put("engine_type", ENGINE_TYPE);
        this.put("text_encoding", "utf-8");
        return this;
    }

    public Parameter buildCloudLexiconParameter() {
        // 清空参数
        this.put("params", null);
        ENGINE_TYPE = "cloud";
        // 引擎类型
        this.put("engine_type", ENGINE_TYPE);
        this.put("text_encoding", "utf-8");
        return this;
    }

    public Parameter buildLocalGrammarParameter() {
        // Adds nothing and leaves ENGINE_TYPE as it was.
        return this;
    }

    /**
     * 云端语音合成参数
     */
    public Parameter buildCloudTTSParameter() {
        this.put("params", null);
        // Sets ENGINE_TYPE but, unlike the other cloud builders, puts no engine_type key.
        ENGINE_TYPE = "cloud";

        // 发音人
        this.put("voice_name", "xiaoqi");
        // 语速
        this.put("speed", "50");
        // 音调
        this.put("pitch", "50");
        // 音量,0-100
        this.put("volume", "100");
        // 设置播放器音频流类型
        this.put("stream_type", "3");

        // 开始播放时是否请求音频焦点
        this.put("request_audio_focus", "true");
        return this;
    }
}
