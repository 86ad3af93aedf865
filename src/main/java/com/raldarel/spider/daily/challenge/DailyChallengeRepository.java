/*
 * Defines what the daily challenge screens need from stored progress: win counts, whether a date
 * was played, a month's played days, and recording a result. getInstance returns one shared
 * implementation.
 */
package com.raldarel.spider.daily.challenge;

import java.util.List;

import org.threeten.bp.LocalDate;

public interface DailyChallengeRepository {
    int countAll();

    int countForMonth(int year, int month);

    boolean isPlayed(LocalDate date);

    List<ChallengeDay> getChallenges(int year, int month);

    void recordResult(LocalDate date, LocalDate today);

    static DailyChallengeRepository getInstance() {
        return DailyChallengeRepositoryImpl.InstanceHolder.instance;
    }
}
