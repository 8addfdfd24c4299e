/*
 * Feeds audio chunks polled from the owner's buffer, together with the owner's audioHandle, into
 * SCYMTAudioHandel and reports each result back to the owner by posted messages, until the owner's
 * toStop flag is set.
 */
package unnamed;

class AudioWorker implements Runnable {
	final MscRecognizer	owner;

	AudioWorker(MscRecognizer owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Loops until toStop is set; empty polls are skipped and retried at once without
		// waiting.
		while (!owner.toStop) {

			byte[] datas = owner.buffer.poll();
			int[] status = new int[1];
			int[] errorCode = new int[1];
			int[] datasize = new int[1];
			
			
			if (null != datas && !datas.equals("") && null != owner.audioHandle && !owner.audioHandle.equals("")) {

				byte[] ret = owner.mtts.SCYMTAudioHandel(owner.audioHandle, datas, datas.length, status, errorCode, datasize);
				
				// Results are posted only when errorCode is 0; status 2 also calls sendMsg first,
				// and statuses 4, 0 or any other value post nothing.
				if (errorCode[0] == 0) {
					if (status[0] == 2) {
						owner.sendMsg(1, RecognizeMode.normal, false, 0);
						owner.postMsg(owner.obtainMessage(24, 1, 0, ret));
					} else if (status[0] == 1) {
						owner.postMsg(owner.obtainMessage(24, 2, 0, ret));
					} else if (status[0] == 3) {
						owner.postMsg(owner.obtainMessage(23, 4, 0, ret));
					} else if (status[0] == 4) {
						// 其他状态无需处理
					} else if (status[0] == 0) {
					}
				}
			}
		}
	}
}
