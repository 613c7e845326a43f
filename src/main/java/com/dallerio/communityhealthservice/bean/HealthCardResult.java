/*
 * Serializable answer to a card lookup: a boolean existence flag plus the card, which default to
 * false and null when unset.
 */
package com.dallerio.communityhealthservice.bean;

import java.io.Serializable;

/**
 * 查询健康卡
 */

public class HealthCardResult implements Serializable {
        public boolean isExistHealthCard;//是否存在健康卡
        public HealthCardBean healthCard;
}
