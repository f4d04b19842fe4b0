package com.ralbedor.healthservicedoctor.activity;

import com.ralbedor.healthservicedoctor.vo.ContactData;

/**
 * 针对某一位居民的页面
 */
public abstract class BaseNeedContactActivity extends BaseCompatActivity {

    /**
     * @return 当前页面的居民
     */
    protected abstract ContactData getCurrContactData();
}
