/*
 * Wraps a single Grdaid string behind a getter that passes null through.
 */
package com.ralbedor.healthservicedoctor.vo.record;

public class SavePersonalRecordResult {
    private String Grdaid;

    public String getGrdaid() {
        return Grdaid;
    }
}
