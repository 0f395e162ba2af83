/*
 * Holds one car type (id, name, image path) together with the series it belongs to.
 * parseCarTypeJson flattens a JSON array of series, each listing its types under "ct", into a
 * single list of types.
 */
package cn.obnotra.iov.app.car.typechoose;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarTypeBean implements Serializable{

    private static final long serialVersionUID = 1L;
    //typeid
    private String tid;
    //typename
    private String tna;
    //typeImgPath
    private String typeCarPath;
    
    /**
     * The same instance is shared by every type parsed from one series.
     */
    private CarSeriesBean seriesBean;
    
    public String getTid() {
        return tid;
    }
    public void setTid(String tid) {
        this.tid = tid;
    }
    public String getTna() {
        return tna;
    }
    public void setTna(String tna) {
        this.tna = tna;
    }
    public String getTypeCarPath() {
        return typeCarPath;
    }
    public void setTypeCarPath(String typeCarPath) {
        this.typeCarPath = typeCarPath;
    }
    public CarSeriesBean getSeriesBean() {
        return seriesBean;
    }
    public void setSeriesBean(CarSeriesBean seriesBean) {
        this.seriesBean = seriesBean;
    }
    
    /**
     * Types keep their server order and their series' order, so the types of one series stay
     * adjacent, which the adapter's headers rely on. For example, two series holding 2 and 0 types
     * yield a list of 2 entries. getString and getJSONArray throw when a key is missing, and this
     * aborts the whole parse.
     */
    public static ArrayList<CarTypeBean> parseCarTypeJson(String json) throws JSONException{
        ArrayList<CarTypeBean> typelist = new ArrayList<>();
        JSONArray seriesArr = new JSONArray(json);
        int len = seriesArr.length();
        for(int i=0;i<len;i++){
            JSONObject seriesObj = seriesArr.getJSONObject(i);
            CarSeriesBean seriesBean = new CarSeriesBean();
            seriesBean.setSeriesId(seriesObj.getString("xid"));
            seriesBean.setSeriesName(seriesObj.getString("xna"));
            seriesBean.setSeriesImgPath(seriesObj.getString("path"));
            JSONArray typeArr = seriesObj.getJSONArray("ct");
            int typeLen = typeArr.length();
            for(int j=0;j<typeLen;j++){
                JSONObject typeObj = typeArr.getJSONObject(j);
                CarTypeBean typeBean =  new CarTypeBean();
                typeBean.setTid(typeObj.getString("tid"));
                typeBean.setTna(typeObj.getString("tna"));
                typeBean.setTypeCarPath(typeObj.getString("path"));
                typeBean.setSeriesBean(seriesBean);
                typelist.add(typeBean);
            }
        }
        return typelist;
    }
    
}
