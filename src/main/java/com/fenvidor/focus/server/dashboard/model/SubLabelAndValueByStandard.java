/*
 * Groups SubLabelAndValue lists into three buckets, held in the fields _k_2, _3_5 and _6_12. Each
 * list starts empty, so the getters return non-null lists until a setter replaces one. The setters
 * store the given list as is.
 */
package com.fenvidor.focus.server.dashboard.model;

import java.util.ArrayList;
import java.util.List;

public class SubLabelAndValueByStandard {
    private List<SubLabelAndValue> _k_2 = new ArrayList<>();
    private List<SubLabelAndValue> _3_5 = new ArrayList<>();
    private List<SubLabelAndValue> _6_12 = new ArrayList<>();

    public List<SubLabelAndValue> get_k_2() {
        return _k_2;
    }

    public void set_k_2(List<SubLabelAndValue> _k_2) {
        this._k_2 = _k_2;
    }

    public List<SubLabelAndValue> get_3_5() {
        return _3_5;
    }

    public void set_3_5(List<SubLabelAndValue> _3_5) {
        this._3_5 = _3_5;
    }

    public List<SubLabelAndValue> get_6_12() {
        return _6_12;
    }

    public void set_6_12(List<SubLabelAndValue> _6_12) {
        this._6_12 = _6_12;
    }
}
