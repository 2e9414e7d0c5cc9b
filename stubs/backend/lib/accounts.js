// Accounts and tokens of the backend stand-in, shared by all route files through api.state:
// the users (seeded from data/accounts.json, added to by registration) and the tokens issued to
// devices and users. A token names a device, and a user once that user has signed in on it.
// Users register with a captcha this server issues (its SMS messages are kept in `sms`), sign in
// with their password, and change or reset it.
'use strict';
const crypto = require('crypto');

const CAPTCHA_LIFE = 5 * 60 * 1000;

module.exports = function accounts(api) {
  if (api.state.accounts) return api.state.accounts;
  const users = new Map();   // uid -> user
  const tokens = new Map();  // token -> { deviceId, uid }
  const acc = {
    users,
    tokens,
    addUser(user) {
      users.set(user.uid, user);
      for (const t of user.tokens || []) tokens.set(t, { deviceId: '', uid: user.uid });
      return user;
    },
    userByPhone(phone) {
      for (const u of users.values()) if (u.cellphone === phone) return u;
      return null;
    },
    // A new token for the device; bound to the user when uid names one.
    issueToken(deviceId, uid) {
      const token = crypto.randomBytes(16).toString('hex');
      tokens.set(token, { deviceId: deviceId || '', uid: uid && users.has(uid) ? uid : '' });
      return token;
    },
    // What the token names, or null when it is not one this server issued.
    session(token) {
      return (token && tokens.get(token)) || null;
    },
    userOf(token) {
      const s = acc.session(token);
      return s && s.uid ? users.get(s.uid) || null : null;
    },
    // A handler for a path that needs a token: code 10001 (token invalid) for one this server did
    // not issue, else the handler, given the token's user (or null).
    withToken: (handler) => (ctx) => (acc.session(ctx.query.token)
      ? handler(ctx, acc.userOf(ctx.query.token)) : { code: 10001, error: 'token invalid' }),
    revoke(token) {
      tokens.delete(token);
    },
    // Captchas by phone number: what they are for ('0' sign up or bind, '1' reset the password).
    captchas: new Map(),
    sms: [],
    issueCaptcha(phone, purpose) {
      const code = String(crypto.randomInt(100000, 1000000));
      acc.captchas.set(phone, { code, purpose, expires: Date.now() + CAPTCHA_LIFE });
      acc.sms.push({ cellphone: phone, text: '您的验证码是' + code + '，' + CAPTCHA_LIFE / 60000 + '分钟内有效。' });
      return code;
    },
    // True (and used up) when the code is the one last sent to the phone for that purpose.
    checkCaptcha(phone, purpose, code) {
      const c = acc.captchas.get(phone);
      if (!c || c.purpose !== purpose || c.code !== String(code) || c.expires < Date.now()) return false;
      acc.captchas.delete(phone);
      return true;
    },
    validPassword: (password) => /^[0-9A-Za-z]{6,16}$/.test(password || ''),
    register(phone, password) {
      let n = users.size + 1001;
      while (users.has('u' + n)) n++;
      return acc.addUser({
        uid: 'u' + n, cellphone: phone, password, nickname: '', avatar: '', gender_desc: '保密',
        birthday: '', is_vip: 0, order_team_list: [],
      });
    },
    // The user whose phone and password these are, or null.
    login(phone, password) {
      const u = acc.userByPhone(phone);
      return u && u.password === password ? u : null;
    },
    // The token names its device only from now on.
    signOut(token) {
      const s = acc.session(token);
      if (s) s.uid = '';
    },
  };
  for (const u of api.load('accounts.json').users) acc.addUser(Object.assign({}, u));
  api.state.accounts = acc;
  return acc;
};
