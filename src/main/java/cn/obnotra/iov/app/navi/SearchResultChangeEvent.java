/*
 * Carries one result position, set in the constructor and read back through getPos.
 */
package cn.obnotra.iov.app.navi;

public class SearchResultChangeEvent {

    private int position;

    public SearchResultChangeEvent(int position){
        this.position = position;
    }

    public int getPos(){
        return position;
    }
}
