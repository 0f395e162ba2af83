/*
 * Weather understanding result: the common semantic fields plus slots under semantic and a list of
 * Weather entries under data. Each Weather gives a date both as text and as a long, along with
 * temperature, wind, air and humidity values.
 */
package cn.obnotra.iov.app.messages.voice.msc.result.weather;

import cn.obnotra.iov.app.messages.voice.msc.result.DateTime;
import cn.obnotra.iov.app.messages.voice.msc.result.SemanticResult;
import cn.obnotra.iov.app.messages.voice.msc.result.Slots;

import java.util.List;

public class UnderstandWeather extends SemanticResult {
    public Semantic semantic;
    public Data data;

    public class Data{
        public List<Weather> result;
    }

    public class Weather{
        public String date;
        public long dateLong;
        public String tempRange;
        public String weather;
        public String wind;
        public int windLevel;
        public String city;
        public String airQuality;
        public String pm25;
        public String humidity;
    }

    public class Semantic{
        public WeatherSlots slots;
    }

    /**
     * Extends the shared location slots with a DateTime entry and a sightspot string.
     */
    public class WeatherSlots extends Slots{

        public DateTime datetime;
        public String sightspot;
    }
}
