/*
 * Public-field data holder: a SpeechResult holds a list of Word, and each Word a list of ChWord.
 * Both are inner, non-static classes, so their instances belong to an enclosing instance.
 */
package cn.obnotra.iov.app.messages.voice.msc.bean;

import java.util.List;

/**
 * The speech result.
 */
public class SpeechResult {

    public boolean ls;

    public int bg;

    public int ed;

    public int sn;

    public List<Word> ws;

    public class Word {

        public int bg;

        public List<ChWord> cw;
    }

    public class ChWord {

        public String w;

        public int sc;// 文字的置信度

        public String gm;
    }
}
