/*
 * Declares no methods, so the ID and list are reached only reflectively, by their exact field
 * names.
 */
package com.ralbedor.healthservicedoctor.vo.jw;

import java.util.List;

/**
 * 保存居民的这一类既往史：档案ID和整张新列表（由 Gson 按字段名填写）
 */
public class SaveJWSSSParams {
    private String Grdaid;
    private List<JWSSSBean> JWSSS;
}
