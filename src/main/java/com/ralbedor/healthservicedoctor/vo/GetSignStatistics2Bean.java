/*
 * Wraps a count and a list of GetSignStatisticsBean rows. NumberOfCurrDoctorSignWork is a String,
 * so it must be parsed before any arithmetic. The list getter returns null when the list is unset,
 * unlike the empty-list guards in ContactData and DoctorTeam.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.util.List;

public class GetSignStatistics2Bean {

    private String NumberOfCurrDoctorSignWork;
    private List<GetSignStatisticsBean> SignStatisticsViewModelList;

    public List<GetSignStatisticsBean> getSignStatisticsViewModelList() {
        return SignStatisticsViewModelList;
    }

    public void setSignStatisticsViewModelList(List<GetSignStatisticsBean> signStatisticsViewModelList) {
        this.SignStatisticsViewModelList = signStatisticsViewModelList;
    }

    public String getNumberOfCurrDoctorSignWork() {
        return NumberOfCurrDoctorSignWork;
    }

    public void setNumberOfCurrDoctorSignWork(String NumberOfCurrDoctorSignWork) {
        this.NumberOfCurrDoctorSignWork = NumberOfCurrDoctorSignWork;
    }

}
