/*
 * Image entry extended with an isGroup flag and a type drawn from the three VALUE_TYPE constants.
 */
package cn.obnotra.iov.app.webapi.bean;

public class UserImagesInfo extends UserImageRequest {

    public static final int VALUE_TYPE_DEFAULT = 0;
    public static final int VALUE_TYPE_IMAGE = 1;
    public static final int VALUE_TYPE_ADD = 2;

    public boolean isGroup;
    public int type;

    /**
     * Each constructor leaves isGroup false unless true is passed, and type at VALUE_TYPE_DEFAULT
     * unless a type is passed; the type is not range-checked.
     */
    public UserImagesInfo(){
        type = VALUE_TYPE_DEFAULT;
        isGroup = false;
    }

    public UserImagesInfo(int type){
        this.type = type;
        isGroup = false;
    }

    public UserImagesInfo(boolean isGroup){
        this.type = VALUE_TYPE_DEFAULT;
        this.isGroup = isGroup;
    }

}
