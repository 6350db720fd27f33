/*
 * Wraps the activity's continueRegistration call so it can be posted or run as a Runnable.
 */
package yw.wemet.ngageapp;

class ContinueRegistrationRunnable implements Runnable {


    final SecondActivity secondActivity;

    ContinueRegistrationRunnable(SecondActivity ma) {
        this.secondActivity = ma;

    }

    @Override
    public void run() {

        secondActivity.continueRegistration();
    }
}
