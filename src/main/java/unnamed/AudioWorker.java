package unnamed;

class AudioWorker implements Runnable {
	final MscRecognizer	owner;

	AudioWorker(MscRecognizer owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Loops until forceStop is set; empty polls are skipped and retried at once without
		// waiting.
		while (!owner.forceStop) {

			byte[] datas = owner.audioQueue.poll();
			int[] status = new int[1];
			int[] errorCode = new int[1];
			int[] datasize = new int[1];
			
			
			if (null != datas && !datas.equals("") && !owner.sessionId.equals("") && null != owner.sessionId) {

				byte[] ret = owner.audioHandler.SCYMTAudioHandel(owner.sessionId, datas, datas.length, status, errorCode, datasize);
				
				// Status 2 changes state and posts 24 with arg 1; status 1 posts 24 with arg 2;
				// status 3 posts 23 with arg 4; others and nonzero errors post nothing.
				if (errorCode[0] == 0) {
					if (status[0] == 2) {
						owner.changeState(1, RecognizeMode.normal, false, 0);
						owner.postMessage(owner.obtainMessage(24, 1, 0, ret));
					} else if (status[0] == 1) {
						owner.postMessage(owner.obtainMessage(24, 2, 0, ret));
					} else if (status[0] == 3) {
						owner.postMessage(owner.obtainMessage(23, 4, 0, ret));
					} else if (status[0] == 4) {
						// 其他状态无需处理
					} else if (status[0] == 0) {
					}
				}
			}
		}
	}
}
