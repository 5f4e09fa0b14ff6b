/*
 * Provides static Android helpers that convert between dp and pixels, plus two price calculations.
 * Both price methods discount only the part of the payable amount above the no-discount amount,
 * using a discount scale on which 10 leaves the price unchanged. They then round to two places.
 * isTradeRule goes on to re-round by a matching HuiOrderRuleBean, and no state is kept between
 * calls.
 */
package com.braridex.hyb.huiorder.utils;

import android.content.Context;

import com.braridex.hyb.huiorder.model.HuiOrderRuleBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class CommonUtil {
    /**
     * Scales dp by the display density and adds 0.5 before the int cast, which rounds to nearest
     * for non-negative results. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Works as the inverse of dip2px with the same +0.5 truncation: 28 px at density 2.75 gives
     * 10.18 + 0.5, which casts to 10.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
    
    /**
     * Returns (payable - noDiscount) * discount * 0.1 + noDiscount, rounded half-up to two
     * decimals. For example, 100, 20 and 8.5 give 80 * 8.5 * 0.1 + 20 = 88.0. Each argument must
     * parse as a BigDecimal, so a null or non-numeric string throws NumberFormatException.
     */
    public static double noTradeRule(String aPayableMoney, String aNodiscountMoney, String aDiscount) {
        BigDecimal MIDDLE_MONEY_BIG = new BigDecimal(String.valueOf(aPayableMoney));//应付金额
        BigDecimal NODISCOUNT_MONEY_BIG = new BigDecimal(String.valueOf(aNodiscountMoney));//不打折的金额
        BigDecimal DISCOUNT_BIG = new BigDecimal(String.valueOf(aDiscount));//折扣
        BigDecimal BIGRATE = new BigDecimal("0.1");

        // 剩余金额
        double money = MIDDLE_MONEY_BIG.subtract(NODISCOUNT_MONEY_BIG).multiply(DISCOUNT_BIG).multiply(BIGRATE)
                .add(NODISCOUNT_MONEY_BIG).doubleValue();// 剩余金额

        // The unrounded value goes through a double and back through its string form before
        // rounding. For example, 10.01 with nothing undiscounted at discount 9.5 gives 9.5095,
        // which rounds to 9.51.
        BigDecimal MiDDLEMONEY_BIG = new BigDecimal("" + money);
        return MiDDLEMONEY_BIG.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();// 剩余金额
    }
    
    /**
     * Computes the same discounted amount as noTradeRule, then rounds it again by a rule from
     * aDataList, which must be non-null. If no rule matches, or the chosen rule has unhandled
     * codes, the two-decimal amount is returned unchanged. An empty list therefore acts like
     * noTradeRule.
     */
    public static double isTradeRule(String aPayableMoney, String aNodiscountMoney, String aDiscount, List<HuiOrderRuleBean> aDataList) {
        //设置存储变量
        BigDecimal MIDDLE_MONEY_BIG = new BigDecimal(String.valueOf(aPayableMoney));//应付金额
        BigDecimal NODISCOUNT_MONEY_BIG = new BigDecimal(String.valueOf(aNodiscountMoney));//不打折的金额
        BigDecimal DISCOUNT_BIG = new BigDecimal(String.valueOf(aDiscount));//折扣
        BigDecimal BIGRATE = new BigDecimal("0.1");
        double money = MIDDLE_MONEY_BIG.subtract(NODISCOUNT_MONEY_BIG).multiply(DISCOUNT_BIG).multiply(BIGRATE).add(NODISCOUNT_MONEY_BIG).doubleValue();// 剩余金额
        BigDecimal MiDDLEMONEY_BIG = new BigDecimal(money + "");
        double afterDiscountMoney = MiDDLEMONEY_BIG.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        int ruleNum = aDataList.size();

        BigDecimal afterDiscounts = new BigDecimal(afterDiscountMoney + "");
        // This default equals afterDiscountMoney, which is already at two decimals. The branches
        // below overwrite it only when a rule applies.
        double afterDisCalculate = afterDiscounts.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        // Taken only for a single rule whose lastAmount is the exact string "0". That rule applies
        // to any amount and firstAmount is ignored. A value such as "0.00" falls through to the
        // range check instead.
        if (ruleNum == 1 && aDataList.get(0).getLastAmount().equals("0")) {
            //只有一条规则且上限为0时，直接按该规则处理
            DecimalFormat formater = new DecimalFormat("0.00");
            BigDecimal afterDiscount = new BigDecimal(afterDiscountMoney + "");

            String specType = aDataList.get(0).getSpecType();
            String ruleType = aDataList.get(0).getRuleType();

            // specType "0" rounds to whole units and "1" rounds to one decimal. ruleType "0"
            // rounds half-up, "1" drops the remainder and "2" raises any remainder. For 88.46 this
            // gives 88, 88 and 89 at scale 0, and 88.5, 88.4 and 88.5 at scale 1.
            if (specType.equals("0")) {
                //整元
                if (ruleType.equals("0")) {
                    //四舍五入
                    double result_round = afterDiscount.setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
                    // Formatting with "0.00" and parsing back yields the double that a two-decimal
                    // display would show.
                    String result_round_s = formater.format(result_round);
                    afterDisCalculate = Double.valueOf(result_round_s);
                } else if (ruleType.equals("1")) {
                    //舍去
                    double result_remove = afterDiscount.setScale(0, BigDecimal.ROUND_DOWN).doubleValue();
                    String result_remove_s = formater.format(result_remove);
                    afterDisCalculate = Double.valueOf(result_remove_s);
                } else if (ruleType.equals("2")) {
                    //进一
                    double result_add = afterDiscount.setScale(0, BigDecimal.ROUND_UP).doubleValue();
                    String result_add_s = formater.format(result_add);
                    afterDisCalculate = Double.valueOf(result_add_s);
                }
            } else if (specType.equals("1")) {
                //一角
                if (ruleType.equals("0")) {
                    //四舍五入
                    double result_round = afterDiscount.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    String result_round_s = formater.format(result_round);
                    afterDisCalculate = Double.valueOf(result_round_s);
                } else if (ruleType.equals("1")) {
                    //舍去
                    double result_remove = afterDiscount.setScale(1, BigDecimal.ROUND_DOWN).doubleValue();
                    String result_remove_s = formater.format(result_remove);
                    afterDisCalculate = Double.valueOf(result_remove_s);
                } else if (ruleType.equals("2")) {
                    //进一
                    double result_add = afterDiscount.setScale(1, BigDecimal.ROUND_UP).doubleValue();
                    String result_add_s = formater.format(result_add);
                    afterDisCalculate = Double.valueOf(result_add_s);
                }
            }
        } else {
            // Each rule covers [firstAmount, lastAmount), so 50 matches a 50–100 rule but not a
            // 0–50 one. The loop never breaks, so when ranges overlap, the last matching rule in
            // list order sets the result.
            for (int i = 0; i < ruleNum; i++) {
                //遍历所有的规则  看是否属于那些规则
                if (afterDiscountMoney >= Double.valueOf(aDataList.get(i).getFirstAmount()) && afterDiscountMoney < Double.valueOf(aDataList.get(i).getLastAmount())) {

                    DecimalFormat formater = new DecimalFormat("0.00");

                    BigDecimal afterDiscount = new BigDecimal(afterDiscountMoney + "");

                    String specType = aDataList.get(i).getSpecType();
                    String ruleType = aDataList.get(i).getRuleType();

                    if (specType.equals("0")) {
                        //整元
                        if (ruleType.equals("0")) {
                            //四舍五入
                            double result_round = afterDiscount.setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
                            String result_round_s = formater.format(result_round);
                            afterDisCalculate = Double.valueOf(result_round_s);
                        } else if (ruleType.equals("1")) {
                            //舍去
                            double result_remove = afterDiscount.setScale(0, BigDecimal.ROUND_DOWN).doubleValue();
                            String result_remove_s = formater.format(result_remove);
                            afterDisCalculate = Double.valueOf(result_remove_s);
                        } else if (ruleType.equals("2")) {
                            //进一
                            double result_add = afterDiscount.setScale(0, BigDecimal.ROUND_UP).doubleValue();
                            String result_add_s = formater.format(result_add);
                            afterDisCalculate = Double.valueOf(result_add_s);
                        }
                    } else if (specType.equals("1")) {
                        //一角
                        if (ruleType.equals("0")) {
                            //四舍五入
                            double result_round = afterDiscount.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                            String result_round_s = formater.format(result_round);
                            afterDisCalculate = Double.valueOf(result_round_s);
                        } else if (ruleType.equals("1")) {
                            //舍去
                            double result_remove = afterDiscount.setScale(1, BigDecimal.ROUND_DOWN).doubleValue();
                            String result_remove_s = formater.format(result_remove);
                            afterDisCalculate = Double.valueOf(result_remove_s);
                        } else if (ruleType.equals("2")) {
                            //进一
                            double result_add = afterDiscount.setScale(1, BigDecimal.ROUND_UP).doubleValue();
                            String result_add_s = formater.format(result_add);
                            afterDisCalculate = Double.valueOf(result_add_s);
                        }
                    }

                }
            }
        }
        // Holds the rule-rounded amount, or the two-decimal discounted amount when no rule
        // applied.
        return afterDisCalculate;
    }
}
