/*
 * Serializable ranking entry holding rank, nickname, numeric user id and score.
 */
package com.android.hzdracom.app.pojo;

import java.io.Serializable;

public class RankInfo implements Serializable {
	public int rank;
	public String nickname;
	public int userId;
	public int score;
}
