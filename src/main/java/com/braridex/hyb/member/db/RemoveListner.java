/*
 * Single-method callback that receives a list position and a LoginModel.
 */
package com.braridex.hyb.member.db;

public interface RemoveListner {
    void setRemove(int position, LoginModel loginModel);
}
