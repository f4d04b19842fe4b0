/*
 * Draws a static bar chart of one or two GetSignRateStatistics records, each as a group of three
 * bars: 总人数, 签约人数, and 签约率 times 100. newInstance copies the list into the argument bundle, and
 * onCreate reads it back. onCreateView builds the chart and then calls generateBarData, which
 * fills the entries and calls setLimitLines to scale the y axis. chart must be assigned before
 * generateBarData runs, because that method writes the record names onto it.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.vo.GetSignRateStatistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 签约率的统计
 */
public class BarChartFrag extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private ArrayList<GetSignRateStatistics> signRateStatistics;
    private BarChart chart;

    public static BarChartFrag newInstance(List<GetSignRateStatistics> signRateStatistics) {
        BarChartFrag fragment = new BarChartFrag();
        Bundle args = new Bundle();
        // Copied into an ArrayList because putSerializable needs a Serializable, and List is only
        // an interface.
        args.putSerializable(ARG_PARAM1, new ArrayList<>(signRateStatistics));
        fragment.setArguments(args);
        return fragment;
    }

    public BarChartFrag() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            signRateStatistics = (ArrayList<GetSignRateStatistics>) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Below API 21 a separate layout is inflated; both layouts must hold the FrameLayout
        // parentLayout that receives the chart.
        if (Build.VERSION.SDK_INT < 21) {
            view = inflater.inflate(R.layout.frag_simple_bar_lollipop, container, false);
        } else {
            view = inflater.inflate(R.layout.frag_simple_bar, container, false);
        }

        chart = new BarChart(getActivity());
        chart.getLegend().setEnabled(false);// 是否显示图例
        chart.setDrawBarShadow(false);// 是否绘制背景阴影
        Description description = new Description();
        description.setEnabled(false);
        chart.setDescription(description);// chart的描述

        XAxis xAxis = chart.getXAxis();// x轴相关设置
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(false);// 是否绘制坐标轴的线
        xAxis.setDrawGridLines(false);// 是否显示与x坐标轴垂直的网格线
        xAxis.setDrawLabels(false);
        // Entries sit at x 0 to 5, so a dashed vertical line at 2.8 falls between x 2 and 3,
        // dividing the first record's bars from the second's.
        LimitLine ll1 = new LimitLine(2.8f, "");
        ll1.setLineColor(getResources().getColor(R.color.color_gray_e5e5e5));
        ll1.enableDashedLine(10f, 10f, 2f);
        xAxis.addLimitLine(ll1);

        final YAxis leftAxis = chart.getAxisLeft();// y轴的相关设置
        leftAxis.setEnabled(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);

        // leftAxis is passed in so the limit lines and axis maximum can be set from the data
        // values.
        chart.setData(generateBarData(leftAxis));
        chart.getAxisRight().setEnabled(false);
        chart.setDrawBorders(false);// 是否绘制边线

        chart.setDoubleTapToZoomEnabled(false);// 设置是否可以通过双击屏幕放大图表
        chart.setDragEnabled(false);// 是否可以拖拽
        chart.setScaleXEnabled(false);// 是否可以缩放 x轴和y轴
        chart.setScaleYEnabled(false);
        chart.setScaleEnabled(false);
        chart.setTouchEnabled(false);
        // Pads the x range by half a bar width so the outer bars at 0 and 5 are not cut off.
        chart.setFitBars(true);
        FrameLayout parentLayout = (FrameLayout) view.findViewById(R.id.parentLayout);
        parentLayout.addView(chart);
        return view;
    }

    /**
     * The three colours cycle by entry index, so bars at x 0 and 3 take the first colour, 1 and 4
     * the second, and 2 and 5 the third.
     */
    private BarData generateBarData(YAxis leftAxis) {
        /**
         * 数据集的集合
         */
        ArrayList<IBarDataSet> sets = new ArrayList<>();

        /**
         * 用来控制显示的颜色
         */
        int[] mColor = {getResources().getColor(R.color.green_72cf31),
                getResources().getColor(R.color.orange_99e3c),
                getResources().getColor(R.color.blue_46c2e9)};

        /**
         * 点的集合
         */
        ArrayList<BarEntry> mVals1 = new ArrayList<>();

        // The rate is multiplied by 100, so 0.35 plots as 35 on the same axis as the head counts;
        // a list of any size other than 1 or 2 leaves mVals1 empty.
        if (signRateStatistics.size() == 2) {
            mVals1.add(new BarEntry(0, signRateStatistics.get(0).get总人数()));
            mVals1.add(new BarEntry(1, signRateStatistics.get(0).get签约人数()));
            mVals1.add(new BarEntry(2, (float) (signRateStatistics.get(0).get签约率() * 100)));
            mVals1.add(new BarEntry(3, signRateStatistics.get(1).get总人数()));
            mVals1.add(new BarEntry(4, signRateStatistics.get(1).get签约人数()));
            mVals1.add(new BarEntry(5, (float) (signRateStatistics.get(1).get签约率() * 100)));
            Log.e("签约率", "" + (float) (signRateStatistics.get(1).get签约率() * 100));

            chart.setmLeftDataText(signRateStatistics.get(0).getNAME());
            chart.setmRightDataText(signRateStatistics.get(1).getNAME());

        } else if (signRateStatistics.size() == 1) {
            mVals1.add(new BarEntry(0, signRateStatistics.get(0).get总人数()));
            mVals1.add(new BarEntry(1, signRateStatistics.get(0).get签约人数()));
            mVals1.add(new BarEntry(2, (float) (signRateStatistics.get(0).get签约率() * 100)));
            // With one record, x 3 to 5 get -1 so all six positions still exist, and the
            // right-hand text is set blank.
            mVals1.add(new BarEntry(3, -1));
            mVals1.add(new BarEntry(4, -1));
            mVals1.add(new BarEntry(5, -1));

            chart.setmLeftDataText(signRateStatistics.get(0).getNAME());
            chart.setmRightDataText("");
        }

        List<Float> list = new ArrayList<Float>();
        Iterator<BarEntry> iterator = mVals1.iterator();
        while (iterator.hasNext()) {
            BarEntry tmp = iterator.next();
            list.add(tmp.getY());
        }
        // 没有数据时按默认高度绘制
        Float maxValue = list.isEmpty() ? 0f : Collections.max(list);
        // The tallest value sets the scale; if there are no entries or none above zero, 10 is used
        // instead.
        if (maxValue > 0) {
            setLimitLines(Collections.max(list), leftAxis);
        } else {
            setLimitLines(10f, leftAxis);
        }

        // create a dataset
        BarDataSet set1 = new BarDataSet(mVals1, "");
        set1.setColors(mColor);

        sets.add(set1);
        BarData bdata = new BarData(sets);
        // Bars 0.3 wide at unit spacing leave a 0.7 gap between neighbours.
        bdata.setBarWidth(0.3f);
        return bdata;
    }

    /**
     * Adds four dashed horizontal lines at equal steps up to 1.25 times maxValue and sets the axis
     * top at 1.6 times it, leaving room above the top line. For maxValue 80: steps of 25, lines at
     * 25, 50, 75 and 100, and an axis maximum of 128.
     */
    private void setLimitLines(float maxValue, YAxis leftAxis) {
        float ysize = 1.25f * maxValue;
        float lable = ysize / 4.0f;
        leftAxis.setAxisMaximum(1.6f * maxValue);
        for (int i = 0; i < 4; i++) {
            LimitLine ll1 = new LimitLine((i + 1) * lable, "");
            ll1.setLineColor(getResources().getColor(R.color.color_gray_e5e5e5));
            ll1.enableDashedLine(10f, 10f, 2f);
            leftAxis.addLimitLine(ll1);
            leftAxis.setDrawLimitLinesBehindData(true);
        }
    }
}
