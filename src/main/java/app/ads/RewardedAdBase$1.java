package app.ads;

import app.ads.core.AdItem;
import app.ads.core.AdListener2;

class RewardedAdBase$1 implements AdListener2 {
   final RewardedAdBase outer;

   RewardedAdBase$1(RewardedAdBase outer) {
      this.outer = outer;
   }

   @Override
   public void onAdClicked(AdItem ad) {
      this.outer.setAdId(ad.getAdId());
      if(this.outer.getListener() != null) {
         this.outer.getListener().onAdClicked(this.outer);
      }

   }

   @Override
   public void onAdClosed(AdItem ad) {
      this.outer.setAdId(ad.getAdId());
      if(this.outer.getListener() != null) {
         this.outer.getListener().onAdClosed(this.outer);
      }

   }

   @Override
   public void onAdRewarded(AdItem ad) {
      this.outer.setAdId(ad.getAdId());
      if(this.outer.getListener() != null) {
         this.outer.getListener().onAdRewarded(this.outer);
      }

   }

   @Override
   public void onAdShow(AdItem ad) {
      this.outer.setAdId(ad.getAdId());
      this.outer.markShown();
      if(this.outer.getListener() != null) {
         this.outer.getListener().onAdShow(this.outer);
      }

   }
}
