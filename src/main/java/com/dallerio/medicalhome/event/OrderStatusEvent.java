/*
 * orderStatus is compared with the three codes below: 0 refund, 1 cancel, 2 delete. Its default of
 * 0 equals refund_order_success.
 */
package com.dallerio.medicalhome.event;

public class OrderStatusEvent {
    /***
     * 订单操作：退款，取消，删除
     */
    public int orderStatus;

    public static int refund_order_success = 0;
    public static int cancel_order_success = 1;
    public static int delete_order_success = 2;
}
