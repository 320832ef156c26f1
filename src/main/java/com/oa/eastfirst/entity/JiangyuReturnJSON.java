/*
 * Pairs a list of JiangyuPicBO with one JiangyuZuobiaoBO; the setters store references as given,
 * without copying.
 */
package com.oa.eastfirst.entity;

import java.util.List;

public class JiangyuReturnJSON {
    List<JiangyuPicBO> info;
    JiangyuZuobiaoBO zuobiao;

    public List<JiangyuPicBO> getInfo() {
        return info;
    }

    public void setInfo(List<JiangyuPicBO> info) {
        this.info = info;
    }

    public JiangyuZuobiaoBO getZuobiao() {
        return zuobiao;
    }

    public void setZuobiao(JiangyuZuobiaoBO zuobiao) {
        this.zuobiao = zuobiao;
    }
}
