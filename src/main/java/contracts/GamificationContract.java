package contracts;

import models.RewardItem;

/** The achievements screen, as its grid sees it. */
public interface GamificationContract {
    void onRewardSelected(Integer position, RewardItem rewardItem);
}
