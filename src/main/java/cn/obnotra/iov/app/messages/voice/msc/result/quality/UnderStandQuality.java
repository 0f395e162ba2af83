/*
 * Air-quality understanding result: the common semantic fields plus slots under semantic and a
 * list of Quality readings under data. Each Quality pairs string and numeric readings, including a
 * publish time given both as text and as a long.
 */
package cn.obnotra.iov.app.messages.voice.msc.result.quality;

import cn.obnotra.iov.app.messages.voice.msc.result.SemanticResult;
import cn.obnotra.iov.app.messages.voice.msc.result.Slots;

import java.util.List;

public class UnderStandQuality extends SemanticResult{
    public Semantic semantic;
    public Data data;

    public class Data{
        public List<Quality> result;
    }

    public class Quality{
        public String publishDateTime;
        public long publishDateTimeLong;
        public int pm25;
        public String quality;
        public String subArea;
        public String area;
        public String positionName;
        public String sourceName;
        public int aqi;
    }

    public class Semantic{
        public QualitySlots slots;
    }

    /**
     * Adds no fields, so it carries only the inherited location slots.
     */
    public class QualitySlots extends Slots{

    }
}
