package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

public class SignServiceGroup implements Serializable {
}
