/*
 * Tracks a day counter that cycles from 1 to 9 and whether today's gift was taken. Receiving a
 * gift marks it taken and advances the day, while newDay only clears the flag.
 */
package model.composite;

public class DailyGift {
    public int dayGift; // 1 2 3 4...
    public boolean haveSpin = true;
    public boolean isReceiveGift = false;

    public static DailyGift ofDefault() {
        DailyGift dailyGift = new DailyGift();
        dailyGift.dayGift = 1;
        dailyGift.haveSpin = true;
        dailyGift.isReceiveGift = false;
        return dailyGift;
    }

    public int getDayGift() {
        return dayGift;
    }
    public boolean getIsReceiveGift(){
        return isReceiveGift;
    }
    public void newDay(){
        isReceiveGift = false;
    }

    public void reBalance() {
        if(dayGift < 1 || dayGift > 9){
            dayGift = 1;
        }
    }

    public void receiveGift(int gift){
        isReceiveGift = true;
        upDay();
    }

    public void upDay(){
        dayGift++;
        // Wraps after the ninth day: 9 becomes 10, which resets to 1. reBalance applies the same
        // 1..9 range to loaded values.
        if(dayGift > 9){
            dayGift = 1;
        }
    }
}
