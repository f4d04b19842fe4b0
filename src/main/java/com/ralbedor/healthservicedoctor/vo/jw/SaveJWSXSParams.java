package com.ralbedor.healthservicedoctor.vo.jw;

public class SaveJWSXSParams {
}
