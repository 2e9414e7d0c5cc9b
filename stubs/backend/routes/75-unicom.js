// Paths of the unicom free-flow area: a stand-in for the operator's order service, which is
// billing. It answers the app's queries from what it keeps per user (api.state.unicom), sends
// SMS codes into an inbox of its own (GET /unicom/sms_inbox, as a phone would receive them),
// binds a verified phone as the user's Wo+ account, and takes orders that it never activates:
// a Wo+ order stays pending (CHINA_UNICOM_FLOW_FREEING), a trial is refused, and so is a refund.
'use strict';
const crypto = require('crypto');
const accounts = require('../lib/accounts');

const TOKEN_INVALID = 10001;
const TYPES = ['WO_PLUS', 'CHANGSHI', 'CHANGSHI_ALL'];

module.exports = (api) => {
  const acc = accounts(api);
  const st = api.state.unicom = api.state.unicom || { users: new Map(), sms: [] };

  // The services of whoever holds the token: the signed-in user, else the device.
  const withHolder = (handler) => (ctx) => {
    const s = acc.session(ctx.params.token);
    if (!s) return { code: TOKEN_INVALID, error: 'token invalid' };
    const key = s.uid || 'device:' + s.deviceId;
    if (!st.users.has(key)) {
      st.users.set(key, { unicom_auth: '', unicom_user_id: '', unicom_phone: '', changshi_auth: '', changshi_user_id: '', changshi_phone: '' });
    }
    return handler(ctx.params, st.users.get(key));
  };

  api.get('/mobile/unicom_user_info', withHolder((p, u) => ({ code: 0, data: u })));

  api.post('/unicom/sms_code', withHolder((p) => {
    if (!/^1\d{10}$/.test(p.phone || '')) return { code: 40010, error: '请输入正确的手机号' };
    if (!TYPES.includes(p.type)) return { code: 40011, error: '未知的业务类型' };
    const code = String(crypto.randomInt(100000, 1000000));
    st.sms.push({ phone: p.phone, type: p.type, code, text: '【联通】您的验证码是' + code });
    return { code: 0 };
  }));
  api.get('/unicom/sms_inbox', (ctx) => ({ code: 0, data: st.sms.filter((m) => m.phone === ctx.query.phone).map((m) => m.text) }));

  // A code is good once, for the phone and service it was sent for.
  api.post('/unicom/order', withHolder((p, u) => {
    const i = st.sms.findIndex((m) => m.phone === p.phone && m.type === p.type && m.code === p.code);
    if (!p.code || i < 0) return { code: 40012, error: '验证码错误' };
    st.sms.splice(i, 1);
    if (p.type !== 'WO_PLUS') return { code: 40013, error: '体验开通失败：运营商未确认订购' };
    u.unicom_phone = p.phone;
    u.unicom_user_id = 'WO' + crypto.createHash('sha1').update(p.phone).digest('hex').slice(0, 12);
    return { code: 0 };
  }));

  const bound = (handler) => withHolder((p, u) => (!u.unicom_user_id || p.userCode !== u.unicom_user_id
    ? { code: 40014, error: '未识别的联通用户，请先验证手机号' } : handler(p, u)));
  api.post('/mobile/unicom_order', bound((p, u) => {
    u.unicom_auth = 'CHINA_UNICOM_FLOW_FREEING';
    return { code: 0 };
  }));
  // Nothing is ever active here, so there is nothing to refund.
  api.post('/mobile/unicom_refund', bound((p, u) => ({
    code: 40015, error: u.unicom_auth ? '订购处理中，暂不能退订' : '没有已生效的沃+免流业务',
  })));
};
