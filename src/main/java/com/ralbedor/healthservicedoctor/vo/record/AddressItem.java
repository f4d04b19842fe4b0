/*
 * Adapts one address entry to the selector library's SelectorItem contract by handing back its
 * Code from getObject. Id and Code can only be written here, while Name can be both read and
 * written.
 */
package com.ralbedor.healthservicedoctor.vo.record;

import com.jdaddress.selector.SelectorItem;

/**
 * 五级地址（省、市、县、乡、居委）中的一项
 */
public class AddressItem implements SelectorItem {
    private String Id;
    private String Code;
    private String Name;

    public void setId(String id) {
        Id = id;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * 地区编码（12位，如"500000000000"）
     */
    @Override
    public String getObject() {
        return Code;
    }
}
