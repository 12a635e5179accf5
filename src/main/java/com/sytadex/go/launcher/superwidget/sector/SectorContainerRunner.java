/*
 * Holds a SectorContainer so that its initChildren call can run anywhere a Runnable is accepted.
 */
package com.sytadex.go.launcher.superwidget.sector;

class SectorContainerRunner implements Runnable {
    final SectorContainer container;

    SectorContainerRunner(SectorContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        container.initChildren();
    }
}
