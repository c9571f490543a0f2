/*
 * Pairs one MyUserBaseInfo with a list of MyUserEntitys; both setters keep the exact object passed
 * in, so later changes to that list show through the getter, and either may be null.
 */
package com.entity;

import java.util.List;

/***
 *我的角色实体类
 */
public class Entity_Role {

    private MyUserBaseInfo myUserBaseInfo;
    private List<MyUserEntitys> list_MyUserEntitys;

    public List<MyUserEntitys> getList_MyUserEntitys() {
        return list_MyUserEntitys;
    }

    public MyUserBaseInfo getMyUserBaseInfo() {
        return myUserBaseInfo;
    }

    public void setList_MyUserEntitys(List<MyUserEntitys> list_MyUserEntitys) {
        this.list_MyUserEntitys = list_MyUserEntitys;
    }

    public void setMyUserBaseInfo(MyUserBaseInfo myUserBaseInfo) {
        this.myUserBaseInfo = myUserBaseInfo;
    }


}
