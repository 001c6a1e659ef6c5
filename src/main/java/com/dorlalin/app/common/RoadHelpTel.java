/*
 * Supplies a fixed, shared list of roadside-assistance contacts, built once by the static block
 * when the class loads. Each entry pairs a display name, a display number (which may include
 * transfer instructions) and a plain number.
 */
package com.dorlalin.app.common;

import java.util.ArrayList;
import java.util.List;

public final class RoadHelpTel {

    /**
     * This list is public and mutable, so anything added or removed here is seen by every caller.
     */
    public static List<RoadHelpTel> roadHelpTels = new ArrayList<>();

    private String name = null;
    private String name2 = null;
    private String value = null;

    static {
        roadHelpTels.add(new RoadHelpTel("大陆汽车救援","400-818-1010","400-818-1010"));
        // The display text keeps the "转9" step, while value holds only the bare number, 95518.
        roadHelpTels.add(new RoadHelpTel("人保险免费救援","95518转9","95518"));
        roadHelpTels.add(new RoadHelpTel("太平洋车险保险救援","95500转3转3","95500"));
        roadHelpTels.add(new RoadHelpTel("中石化免费救援","95105988转7","95105988"));
        roadHelpTels.add(new RoadHelpTel("中联车盟道路救援","400-810-8208","400-810-8208"));
    }

    public RoadHelpTel(String name, String name2, String value) {
        this.name = name;
        this.name2 = name2;
        this.value = value;
    }
    public String getName() {
        return name;
    }

    public String getName2() {
        return name2;
    }

    public String getValue() {
        return value;
    }
}
