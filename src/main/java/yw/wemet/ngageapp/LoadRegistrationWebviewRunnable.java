/*
 * A Runnable that reloads the activity's registration web view for its current module_id, passing
 * an empty string as the second argument.
 */
package yw.wemet.ngageapp;

class LoadRegistrationWebviewRunnable implements Runnable {


    final SecondActivity secondActivity;

    LoadRegistrationWebviewRunnable(SecondActivity ma) {
        this.secondActivity = ma;

    }

    @Override
    public void run() {

        secondActivity.loadRegistrationWebview(secondActivity.module_id,"");
    }
}
