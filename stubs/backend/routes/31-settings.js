// Paths of the settings area: feedback (kept, readable at /feedback/list) and the upgrade check,
// which compares the version the app sends (its "version" header) with data/settings.json and
// serves the package of the newest version, slowly enough for a download to show its progress.
'use strict';
const accounts = require('../lib/accounts');

const NO_UPGRADE = 20053;   // what the app takes as "already the newest version"

// -1, 0 or 1 as version a is older than, equal to or newer than b ("1.2" = "1.2.0").
function compareVersions(a, b) {
  const pa = String(a || '0').split('.').map((n) => parseInt(n, 10) || 0);
  const pb = String(b || '0').split('.').map((n) => parseInt(n, 10) || 0);
  for (let i = 0; i < Math.max(pa.length, pb.length); i++) {
    const d = (pa[i] || 0) - (pb[i] || 0);
    if (d) return d < 0 ? -1 : 1;
  }
  return 0;
}

module.exports = (api) => {
  const acc = accounts(api);
  const release = api.load('settings.json').upgrade;
  const feedback = (api.state.feedback = api.state.feedback || []);

  api.post('/user/feedback', (ctx) => {
    const p = ctx.params;
    if (!String(p.feedback_content || '').trim()) return { code: 20012, error: '请输入反馈内容' };
    const user = acc.userOf(p.token);
    feedback.push({
      uid: user ? user.uid : '', content: p.feedback_content, contact: p.feedback_contact || '',
      client_version: p.client_version, os: p.os, phone_model: p.phone_model, time: Date.now(),
    });
    return { code: 0 };
  });
  api.get('/feedback/list', () => ({ code: 0, data: feedback }));

  // Newer than the app: offered, and forced when the app is older than the oldest one supported.
  api.get('/upgrade/check', (ctx) => {
    const version = ctx.header('version');
    if (compareVersions(version, release.latest_version) >= 0) return { code: NO_UPGRADE, error: '已经是最新版本' };
    return {
      code: 0,
      data: {
        latest_version: release.latest_version,
        src: api.base(ctx) + '/upgrade/package/lanvezo-' + release.latest_version + '.apk',
        hint_period: String(release.hint_period),
        hint: release.hint,
        force_upgrade: compareVersions(version, release.min_version) < 0 ? 1 : 0,
        info: release.info,
      },
    };
  });

  // The package: release.size bytes, sent in release.chunks parts over release.millis ms.
  api.get(/^\/upgrade\/package\/lanvezo-([\d.]+)\.apk$/, (ctx) => {
    if (ctx.args[0] !== release.latest_version) return { code: 404, error: 'no such package' };
    const body = Buffer.alloc(release.size);
    const stamp = Buffer.from('LANVEZO ' + release.latest_version + '\n');
    for (let i = 0; i < body.length; i += stamp.length) stamp.copy(body, i);
    const part = Math.ceil(body.length / release.chunks);
    ctx.res.writeHead(200, { 'Content-Type': 'application/vnd.android.package-archive', 'Content-Length': body.length });
    let sent = 0;
    const timer = setInterval(() => {
      ctx.res.write(body.subarray(sent, sent + part));
      sent += part;
      if (sent >= body.length) {
        clearInterval(timer);
        ctx.res.end();
      }
    }, release.millis / release.chunks);
    ctx.res.on('close', () => clearInterval(timer));
    return undefined;
  });
};
